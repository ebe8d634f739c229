/*
 * Holds a title and an HTML message shown as general information, filled from the JSON keys
 * "title" and "message" or from built-in defaults. Both start empty, and outside code can change
 * them only through the two default setters. Those setters work independently, so a caller that
 * wants both defaults must call both. Equality and hash cover exactly these two strings, title
 * first.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Texto para mostrar en la información general de la app.
 */
class InfoText {

  @SerializedName("title")
  var title: String = ""
    private set

  @SerializedName("message")
  var message: String = ""
    private set

  /**
   * Carga el mensaje por defecto.
   */
  fun setDefaultMessage() {
    // The raw string keeps its line breaks and indentation verbatim, and its content is HTML
    // markup, so it must be shown in a view that renders HTML rather than as plain text.
    message = """<p>
  Esta aplicación permite acceder a emisiones de TDT disponibles en abierto a través de Internet, facilitando su visualización en dispositivos que no disponen de conexión a antena de TDT.
</p>

<p>
  La aplicación se limita a agregar y facilitar el acceso a enlaces publicados de forma pública por las distintas emisoras u organismos titulares, o accesibles libremente en Internet, sin alterar en modo alguno los contenidos originales.
</p>

<p>En consecuencia:</p>
<ul>
  <li>Algunas emisoras no estarán disponibles si no ofrecen sus emisiones por Internet.</li>
  <li>La disponibilidad de los enlaces puede variar o cesar en cualquier momento por decisión de los titulares.</li>
  <li>Esta aplicación no distribuye canales de pago, ni fomenta la piratería.</li>
</ul>

<p>
  Las marcas, logotipos y nombres de las emisoras son propiedad de sus respectivos titulares y se muestran únicamente con carácter informativo para facilitar la identificación del enlace.
</p>

<p>
  Para reportar cualquier fallo técnico, solicitar la retirada de un enlace o ejercer cualquier reclamación sobre los contenidos enlazados, puede contactar con el administrador en: 
  <a href="mailto:contact@mail.example">contact@mail.example</a>.
</p>

<p>
  Este proyecto es independiente y no guarda relación oficial con ninguna de las cadenas de televisión enlazadas.
</p>"""
  }

  /** Title por defecto */
  fun setDefaultTitle() {
    title = "Bienvenida"
  }

  override fun equals(obj: Any?): Boolean {
    if (this === obj) {
      return true
    }
    if (obj !is InfoText) {
      return false
    }
    if (this.title != obj.title) {
      return false
    }
    return this.message == obj.message
  }

  override fun hashCode(): Int {
    // Two empty strings hash to 0*31 + 0 = 0.
    var result = title.hashCode()
    result = result * 31 + message.hashCode()
    return result
  }

  override fun toString(): String {
    // The log prefix is "Informacion", not the class name.
    return "Informacion(title=$title, message=$message)"
  }
}
