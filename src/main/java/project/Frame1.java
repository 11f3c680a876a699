package project;

/** Sólo sirve para localizar los recursos (imágenes, vídeos, módulos) del paquete project. */
public class Frame1
{
}
